package com.dornelia.quickclick.utils.collection;

public class ObjectList {
}
