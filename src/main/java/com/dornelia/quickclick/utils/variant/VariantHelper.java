package com.dornelia.quickclick.utils.variant;

public class VariantHelper {
}
