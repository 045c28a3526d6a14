package com.welbelor.utils.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: the app's expressions travel as "[name]" text and are shown as images. The set comes
 * from the config file "emoji" in assets, one expression a line written "drawable_name,[name]";
 * a "[name]" that is not in the set stays text.
 */
public class FaceConversionUtil {

	/** Loaded expressions, "[name]" to drawable name, in file order. Empty until getFileText. */
	public static Map<String, String> emojis_new = new LinkedHashMap<String, String>();

	private static final String EMOJI_FILE = "emoji";
	private static final Pattern EXPRESSION = Pattern.compile("\\[[^\\[\\]]+\\]");

	/** Edge of an expression in a chat bubble and in other lists, in pixels (set by getInstace). */
	private static int mChatSize = 60;
	private static int mListSize = 45;

	private static FaceConversionUtil mFaceConversionUtil;

	/** 读取表情配置文件. A missing file leaves the set empty. */
	public static void getFileText(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(EMOJI_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma > 0) {
					emojis_new.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
				}
			}
		} catch (Exception e) {
			// no expression set shipped
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 初始化表情: sizes the expressions for a screen windowWidth pixels wide. */
	public static FaceConversionUtil getInstace(int windowWidth) {
		if (windowWidth > 0) {
			mChatSize = windowWidth / 12;
			mListSize = windowWidth / 16;
		}
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * The text with every known "[name]" drawn as its image. chatSize 1 draws at the chat bubble
	 * size, otherwise at the list size; baseline 1 aligns the images on the text baseline,
	 * otherwise on the line bottom.
	 */
	public static SpannableString getExpressionString(Context context, String str, int chatSize,
			int baseline) {
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		if (str == null || emojis_new.isEmpty()) {
			return spannable;
		}
		int size = chatSize == 1 ? mChatSize : mListSize;
		int align = baseline == 1 ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM;
		Matcher matcher = EXPRESSION.matcher(str);
		while (matcher.find()) {
			String drawableName = emojis_new.get(matcher.group());
			if (drawableName == null) {
				continue;
			}
			int resId = context.getResources().getIdentifier(drawableName, "drawable",
					context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, align), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
