/*
 * Looks up resource IDs by name in the calling app's own package through Resources.getIdentifier.
 * All eight static methods have the same body and pass a type string produced by
 * StringDecryptor.decrypt, so the Javadoc label on each method is the only thing telling them
 * apart. getIdentifier returns 0 when no resource of that name and type exists, so callers should
 * check for 0 before using the ID.
 */
package com.elnorix.util;

import android.content.Context;
import com.elnorix.stringfog.StringDecryptor;

public class ResourceUtil {

	/** 获取attr资源ID */
	public static int getAttrId(Context context, String name) {
		// The package comes from context.getPackageName(), so the lookup is scoped to the app
		// hosting this code and not to any library package.
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取array资源ID */
	public static int getArrayId(Context context, String name) {
		// The type string is decrypted again on every call rather than cached.
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取color资源ID */
	public static int getColorId(Context context, String name) {
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取drawable资源ID */
	public static int getDrawableId(Context context, String name) {
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取layout控件ID */
	public static int getId(Context context, String name) {
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取layout文件ID */
	public static int getLayoutId(Context context, String name) {
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取string资源ID */
	public static int getStringId(Context context, String name) {
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}

	/** 获取style资源ID */
	public static int getStyleId(Context context, String name) {
		return context.getResources()
				.getIdentifier(
						name,
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						context.getPackageName());
	}
}
