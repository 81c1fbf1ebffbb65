// Stand-in for Volley's AuthFailureError: getHeaders may throw it when no credentials can be had.
package com.android.volley.volley;

@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
}
