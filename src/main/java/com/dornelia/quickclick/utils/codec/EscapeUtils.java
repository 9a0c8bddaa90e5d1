package com.dornelia.quickclick.utils.codec;

public class EscapeUtils {
}
