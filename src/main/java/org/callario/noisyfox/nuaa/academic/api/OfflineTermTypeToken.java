package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;

import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;

/**
 * 用于解析离线学期信息的类型标记
 */
class OfflineTermTypeToken extends TypeToken<AcademicCalendar> {
}
