/*
 * Captures DataList<AcademicCalendar> so Gson can deserialize semester lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;

final class XnxqTypeToken extends TypeToken<DataList<AcademicCalendar>> {
}
