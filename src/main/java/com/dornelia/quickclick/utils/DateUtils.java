package com.dornelia.quickclick.utils;

public class DateUtils {
}
