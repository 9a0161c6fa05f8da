/*
 * Captures DataList<CourseDetail> so Gson can deserialize study-course lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.CourseDetail;
import org.callario.noisyfox.nuaa.academic.model.DataList;

final class StudyCourseListTypeToken extends TypeToken<DataList<CourseDetail>> {
}
