package org.callario.noisyfox.nuaa.academic.api;

import com.d.a.c.a_2;

import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;

/**
 * 用于解析离线学期信息的类型标记
 */
class OfflineTermTypeToken extends a_2<AcademicCalendar> {
    final CourseStore courseStore;

    OfflineTermTypeToken(final CourseStore courseStore) {
        this.courseStore = courseStore;
    }
}
