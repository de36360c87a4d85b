/*
 * Eight thermostat operation kinds, from MASTER through VENTILATION, TEMPERATURE and HUMIDITY.
 */
package com.aldato.model.thermostat;

public enum EnumOperation {

    MASTER, HEATING, COOLING, HUMIDIFICATION, DEHUMIDIFICATION, VENTILATION, TEMPERATURE, HUMIDITY

}
