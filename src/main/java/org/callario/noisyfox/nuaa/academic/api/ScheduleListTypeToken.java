/*
 * Captures DataList<Course> so Gson can deserialize schedule lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.DataList;

final class ScheduleListTypeToken extends TypeToken<DataList<Course>> {
}
