/*
 * Captures DataList<ExamInfo> so Gson can deserialize exam lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.ExamInfo;

final class ExamListTypeToken extends TypeToken<DataList<ExamInfo>> {
}
