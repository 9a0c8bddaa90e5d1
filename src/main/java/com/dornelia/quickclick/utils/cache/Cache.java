package com.dornelia.quickclick.utils.cache;

public class Cache {
}
