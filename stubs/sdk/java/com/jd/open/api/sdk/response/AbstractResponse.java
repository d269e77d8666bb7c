// Stand-in for the JD union open API SDK (not served by any registry): the base of its response beans.
package com.jd.open.api.sdk.response;

import java.io.Serializable;

public abstract class AbstractResponse implements Serializable {
}
