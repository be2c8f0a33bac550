/* Part of the backend stand-in (see Server): a command's answer before it is wrapped in the envelope. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;

public class Reply {

	public final int code;
	public final String data;
	public final String desc;

	public Reply(int code, String data, String desc) {
		this.code = code;
		this.data = data;
		this.desc = desc;
	}

	public static Reply ok(JsonElement data) {
		return new Reply(0, data.toString(), "成功");
	}

	public static Reply ok(String data, String desc) {
		return new Reply(0, data, desc);
	}

	public static Reply error(int code, String desc) {
		return new Reply(code, "", desc);
	}

	/** One page of rows as the app pages: pageNo from 1, stops when totalPages <= pageNo. */
	public static JsonObject page(List<? extends JsonElement> rows, int pageNo, int pageSize) {
		int pages = (rows.size() + pageSize - 1) / pageSize;
		JsonArray elements = new JsonArray();
		for (int i = (Math.max(pageNo, 1) - 1) * pageSize; i < rows.size() && i < Math.max(pageNo, 1) * pageSize; i++)
			elements.add(rows.get(i));
		JsonObject page = new JsonObject();
		page.addProperty("pageNo", pageNo);
		page.addProperty("pageSize", pageSize);
		page.addProperty("totalCount", rows.size());
		page.addProperty("totalPages", pages);
		page.add("elements", elements);
		return page;
	}
}
