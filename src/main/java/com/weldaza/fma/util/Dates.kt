package com.weldaza.fma.util

import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

/** The first day of this date's week, as the default locale counts weeks. */
fun LocalDate.startOfWeek(): LocalDate =
    with(TemporalAdjusters.previousOrSame(WeekFields.of(Locale.getDefault()).firstDayOfWeek))
