// Stand-in for the shrunk GoogleJsonError of the Google API client: the error list of a JSON error answer.
package com.google.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class a {
    public final List<a_2> errors = new ArrayList<>();

    /** One entry of errors (GoogleJsonError.ErrorInfo). */
    public static class a_2 {
        public String reason;
    }
}
