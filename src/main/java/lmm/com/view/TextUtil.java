package lmm.com.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
	public static SpannableString fomatStringpic(CharSequence txt) {
		SpannableString spanString = new SpannableString(txt);
		Pattern p = Pattern.compile("\\[[^0-9]{1,4}\\]");
		Matcher m = p.matcher(spanString);
		while (m.find()) {
			String text = m.group();
			if (text.startsWith("[")) {
				text = "<img src='icon'>";
				System.out.println(text);
			}
		}
		return spanString;
	}

	public static SpannableString fomatString(CharSequence txt) {
		SpannableString spanString = new SpannableString(txt);
		Pattern p = Pattern
				.compile("@[\\u4e00-\\u9fa5\\w\\-]+|\\[[^0-9]{1,4}\\]|#([^\\#|.]+)#|http://t\\.cn/\\w+");
		Matcher m = p.matcher(spanString);
		while (m.find()) {
			String text = m.group();
			if (text.startsWith("@")) {
				// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a match
				// uncolored.
				spanString.setSpan(new ForegroundColorSpan(Color.rgb(0, 102,
						153)), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (text.startsWith("#")) {
				spanString.setSpan(new ForegroundColorSpan(Color.rgb(51, 102,
						153)), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (text.startsWith("http://")) {
				String url = text + "";
				MyURLSpan myurl = new MyURLSpan(url);
				spanString.setSpan(new ForegroundColorSpan(Color.rgb(51, 102,
						153)), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spanString;
	}


	private static class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			this.mUrl = url;
		}

		public void onClick(View widget) {
			System.out.println("aaaaqqqqqqqqqqqqqq");
		}
	}
}
