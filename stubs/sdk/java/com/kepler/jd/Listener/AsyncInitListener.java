// Stand-in for the JD Kepler SDK (not served by any registry): the answer to asyncInitSdk.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
