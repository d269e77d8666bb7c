// Stand-in for the JD Kepler SDK: reports the status of opening a page.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
