// Stand-in for the JD Kepler SDK: receives the scheme URL a page was opened with.
package com.kepler.jd.Listener;

public interface OpenSchemeCallback {
    void callback(String url);
}
