// Stand-in for the analytics service's screen-view hit builder (obfuscated name c). Not the real
// library; it only builds a map holding the hit type.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class c {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("hit", "screenview");
		return hit;
	}

}
