package com.dornelia.quickclick.data;

/**
 * The interface fixes no format for keyGenDef; each implementation defines and interprets its own.
 */
public interface KeyGenerator {
    /**
     * Generate key string for the given record of the given dataset
     * using the given key generator definition
     * @param ds        dataset on which target key will be generated
     * @param rec       the record for which the key is generated
     * @param keyGenDef key generator definition string
     * @return      generate key string
     * @throws Exception  exception may occur during key generation
     */
    String getKey(Dataset ds, ReadRecord rec, String keyGenDef) throws Exception;
}
