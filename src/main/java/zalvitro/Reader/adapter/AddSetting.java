/*
 * Wraps the app's default SharedPreferences so reader settings can be read with fallbacks and
 * string or int values can be written by key. One Editor is created in the constructor and reused
 * by both setters. Each setter commits synchronously, so a value written here is seen by every
 * later getter. Font_Face turns the stored face path into a Typeface loaded from assets.
 */
package zalvitro.Reader.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import zalvitro.Reader.R;

public class AddSetting {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;

    public AddSetting(Context context) {
        this.context=context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * When no font_size is stored, the default lies a third of the way from the minimum to the
     * maximum dimension, truncated to int: with min 12 and max 30 pixels, (30-12)/3+12 gives "18".
     */
    public String Font_size() {
        return preferences.getString("font_size",String.valueOf((int)(((context.getResources().getDimension(R.dimen.font_size_max))-(context.getResources().getDimension(R.dimen.font_size_min)))/3+context.getResources().getDimension(R.dimen.font_size_min))));
    }

    public String Font_size_web() {
        // Uses the same one-third default as Font_size but its own key, so the two sizes change
        // independently.
        return preferences.getString("font_size_web",String.valueOf((int)(((context.getResources().getDimension(R.dimen.font_size_max))-(context.getResources().getDimension(R.dimen.font_size_min)))/3+context.getResources().getDimension(R.dimen.font_size_min))));
    }

    public Typeface Font_Face() {
        return Typeface.createFromAsset(context.getAssets(), Font_Face_Name());
    }

    public String Font_Face_Name() {
        return preferences.getString("font_face","font/"+context.getResources().getString(R.string.face_default));
    }

    public String Read_Mode() {
        return preferences.getString("read_mode", "day");
    }

    public void Set_Setting(String setting_name, String val) {
        this.editor.putString(setting_name, val);
        this.editor.commit();
    }

    public void Set_Int_Setting(String setting_name, int val) {
        this.editor.putInt(setting_name, val);
        this.editor.commit();
    }

    public String Get_lib_setting(){
        return preferences.getString("lib_sett","gh");
    }

    public int get_pos(String part) {
        return preferences.getInt(part,0);
    }

    public int Get_Int_Setting(String name, int defaultValue) {
        return preferences.getInt(name, defaultValue);
    }
    public String Get_String_Setting(String name, String defaultValue) {
        return preferences.getString(name, defaultValue);
    }
}
