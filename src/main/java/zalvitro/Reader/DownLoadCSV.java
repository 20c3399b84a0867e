package zalvitro.Reader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import zalvitro.Reader.adapter.DatabaseHelper;
import zalvitro.Reader.adapter.Utility;

/**
 * Downloads a CSV text and replaces the whole contents of a table with its rows.
 */
public class DownLoadCSV {
	
	DatabaseHelper databaseHelper;
	Context context;
	Utility utility;
	InputStream is;
	Boolean ans=false;
	
	String url,rootpath;
	String[] columnName;
	Integer[] columnSort;
	String str = "";
	String tbname;
	
	final Activity activity;
	
	public DownLoadCSV(Activity activity) {
		
		// permitAll lets the HTTP request run on the calling thread even where that is the UI
		// thread; DashboardActivity calls getData from a worker thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder(
				).permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		this.activity=activity;
		context = activity.getApplicationContext();

		utility =new Utility(this.activity);
		rootpath=utility.get_data_path();

		databaseHelper=new DatabaseHelper(this.activity);
	}

	/**
	 * Returns true only when connected, the stream opened and was read to its end, and insertCsv
	 * accepted the text.
	 */
	public Boolean getData(String tbname, String url, Integer[] columnSort, String[] columnName, String idName) {
		
		this.columnName = columnName;
		this.columnSort = columnSort;
		this.url=url;
		this.tbname=tbname;
		Boolean ans=false;

			if (utility.isConnected()) {
			is=downloadManager(url);
			
				if (is != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String sLine = "";
					
					try {
						while ((sLine = reader.readLine()) != null) {
							// Each line gets a leading newline, so the text starts with "\n".
							str += "\n" + sLine;
						}
						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
						// A dropped connection leaves only part of the text: refuse it.
						return ans;
					}

						
						ans=insertCsv(str, idName, tbname, columnSort, columnName);
						

					}
			}
			
	return ans;
		}


	/**
	 * Records are split on `";;` plus newline plus `"`, and fields on `","`. For example,
	 * `\n"a","b","c";;\n"d","e","f";;` gives rows a,b,c and d,e,f. The first field loses one
	 * quote; the last loses `";;` and all quotes. A record with fewer fields than a columnSort
	 * index refuses the whole text.
	 */
	public Boolean insertCsv(String str,
			String idName, //column name in database
			String tbName, 
			Integer[] columnSort, //column sort in csv file
			String[] columnName //column name in database
			) {
		Boolean ans;
		if(str!=null && !str.trim().equals("")){
			
		DatabaseHelper databaseHelper = new DatabaseHelper(this.activity);
		
		// Blank text, or a record with fewer fields than a columnSort index (an error page, say),
		// returns false before this line, leaving the table untouched.
		for (String record : str.split("\";;\n\"")) {
			for (Integer column : columnSort) {
				if (record.split("\",\"").length <= column)
					return false;
			}
		}
		databaseHelper.Delete(tbName, "1=1");

		Integer myid = 1;

		String[] records = str.split("\";;\n\"");
		String[] fields;
		for (int j = 0; j < records.length; j++) 
		{
			fields = records[j].split("\",\"");
			

			ContentValues contentValue = new ContentValues();
			contentValue.put(idName, myid);
				
			for (int i = 0; i < columnName.length; i++) {
				
								
				contentValue.put(
						columnName[i].trim(),
				((i == 0) ? 
					 (fields[columnSort[i]].trim().replaceFirst("\"", "")):
					 		((i == columnName.length - 1) ? 
								
					 		 ((fields[columnSort[i]].trim().replaceAll("\";;", "")).replace("\"", "")):
					 		 ((fields[columnSort[i]].trim())))));
			}
			
			databaseHelper.UpdateDatabase(tbName, contentValue);
			myid++;

		}
		
		
	   ans=true;	
			} else
				ans = false;
		return ans;
		
	}

	/**
	 * Returns null on any exception.
	 */
	public InputStream downloadManager(String url) {
		  InputStream is = null;

		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity ht = response.getEntity();
			is = ht.getContent();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return is;
	}

}
