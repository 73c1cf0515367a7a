/* Stand-in for the app's backend (the real one is not available here): reads the
 * multipart/form-data bodies of the app's image uploads (POST /resource/create). */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
	private Multipart() {
	}

	interface Part {
		void accept(String name, String contentType, String filename, byte[] bytes);
	}

	/** Calls back once per part; a body without a boundary gives no parts. */
	static void parse(byte[] body, String contentType, Part out) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		if (!bm.find()) return;
		// ISO-8859-1 maps each byte to one char, so indexes and bytes stay one to one.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + bm.group(1).trim();
		int at = all.indexOf(delim);
		while (at >= 0) {
			int start = at + delim.length();
			if (all.startsWith("--", start)) break;
			int next = all.indexOf(delim, start);
			if (next < 0) break;
			String part = all.substring(start, next);
			int head = part.indexOf("\r\n\r\n");
			int skip = 4;
			if (head < 0) {
				head = part.indexOf("\n\n");
				skip = 2;
			}
			if (head >= 0) {
				String headers = part.substring(0, head);
				String content = part.substring(head + skip);
				if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
				else if (content.endsWith("\n")) content = content.substring(0, content.length() - 1);
				out.accept(header(headers, "(?<![A-Za-z])name=\"([^\"]*)\""), header(headers, "(?i)content-type:\\s*([^\\r\\n]+)"),
						header(headers, "filename=\"([^\"]*)\""), content.getBytes(StandardCharsets.ISO_8859_1));
			}
			at = next;
		}
	}

	private static String header(String headers, String regex) {
		Matcher m = Pattern.compile(regex).matcher(headers);
		return m.find() ? m.group(1).trim() : null;
	}
}
