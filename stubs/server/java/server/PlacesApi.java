// Backend stand-in, places area: the area tree (provinces, cities, districts) for the city picker,
// and the marriage service stations shown on the map.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.obj;

public class PlacesApi {

	public static void register(BackendServer s) {
		s.on("/app/area/list.action", PlacesApi::areas);
		s.on("/app/marryservicestation/list.action", q -> Store.ok(q.store.all("stations")));
	}

	/** Areas under parentid (default: the top level), each with its own sub-areas: {status, areas: [{id, name, areas}]}. */
	static Object areas(BackendServer.Req q) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : children(q.store, q.get("0", "parentid", "id"))) {
			l.add(obj("id", a.getString("id"), "name", a.getString("name"), "areas", children(q.store, a.getString("id"))));
		}
		return obj("status", "0", "message", "成功", "areas", l);
	}

	static List<JSONObject> children(Store st, String parent) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : st.all("areas")) {
			if (parent.equals(a.getString("parentid"))) {
				l.add(obj("id", a.getString("id"), "name", a.getString("name")));
			}
		}
		return l;
	}
}
