/*
 * Captures the Notice type for Gson when a single notice is parsed.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.Notice;

final class NoticeTypeToken extends TypeToken<Notice> {
}
