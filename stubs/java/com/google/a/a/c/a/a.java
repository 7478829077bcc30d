// Stand-in for the shrunk JSON factory of the Google HTTP client: the served GsonFactory.
package com.google.a.a.c.a;

import com.google.api.client.json.gson.GsonFactory;

public class a extends GsonFactory {
}
