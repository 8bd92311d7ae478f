package i7

typealias b_2 = org.json.JSONException
