// Stand-in for the shrunk GoogleJsonResponseException of the Google API client: field a = the JSON error.
package com.google.a.a.a.a;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.IOException;

public class b extends IOException {
    public final a a = new a();

    public b(GoogleJsonResponseException e) {
        super(e.getMessage(), e);
        if (e.getDetails() != null && e.getDetails().getErrors() != null) {
            for (GoogleJsonError.ErrorInfo info : e.getDetails().getErrors()) {
                a.a_2 error = new a.a_2();
                error.reason = info.getReason();
                a.errors.add(error);
            }
        }
    }
}
