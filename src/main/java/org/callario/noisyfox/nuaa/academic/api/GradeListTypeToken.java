/*
 * Captures DataList<CourseGrade> so Gson can deserialize grade lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.CourseGrade;
import org.callario.noisyfox.nuaa.academic.model.DataList;

final class GradeListTypeToken extends TypeToken<DataList<CourseGrade>> {
}
