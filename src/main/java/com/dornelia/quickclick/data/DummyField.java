/*
 * Field type that adds nothing to AbstractField beyond its name constructor.
 */
package com.dornelia.quickclick.data;

public class DummyField extends AbstractField {
    public DummyField(String name) {
        super(name);
    }
}
