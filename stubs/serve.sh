#!/usr/bin/env bash
# Stand-in for the site, not the site itself: Python's own HTTP server serves the CSV of sections in
# stubs/site/ on localhost:8765, the address that site_url in src/main/res/values/strings.xml names.
# The app asks the site for site_url + csv_url only; WebView pages are not fetched under Robolectric.
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory "$(dirname "$0")/site"
