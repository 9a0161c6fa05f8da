/*
 * Captures DataList<NewsItem> so Gson can deserialize banner lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.NewsItem;

final class BannerListTypeToken extends TypeToken<DataList<NewsItem>> {
}
