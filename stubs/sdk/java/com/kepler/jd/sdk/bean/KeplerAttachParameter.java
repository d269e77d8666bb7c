// Stand-in for the JD Kepler SDK: extra parameters attached to an opened page (none are used).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
