/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * the listener of the short message platform's sending.
 */
package cn.sharesdk.system.text;

import java.util.HashMap;

public interface ActionListener {

	void onStart(HashMap<String, Object> data);

	void onComplete(HashMap<String, Object> data);

	void onError(Throwable t);
}
