package com.aldato.model.thermostat;

import com.aldato.model.BaseObject;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;

/**
 * A thermostat as the box describes it: its operations (master, heating, cooling...), each with
 * its attributes.
 */
public class Thermostat extends BaseObject {

    private Operation[] operations;

    public Operation[] getOperations() {
        return operations;
    }

    public void setOperations(Operation[] operations) {
        this.operations = operations;
    }

    /**
     * The position of each operation in getOperations(), by its type.
     */
    @JsonIgnore
    public HashMap<EnumOperation, Integer> getOperationIntMap() {
        // Built fresh on each call. Keep the result rather than calling this inside loops.
        HashMap<EnumOperation, Integer> map = new HashMap<EnumOperation, Integer>();
        if (operations != null) {
            for (int i = 0; i < operations.length; i++) {
                // Operations with no type are skipped and cannot be found through this map.
                if (operations[i] != null && operations[i].getType() != null) {
                    // When two operations share a type, the later position wins.
                    map.put(operations[i].getType(), i);
                }
            }
        }
        return map;
    }
}
