// Stand-in for ironSource's mediation SDK (the host).
package com.ironsource.mediationsdk;

public class IntegrationData {
    public final String name;
    public final String version;
    public String[] activities;

    public IntegrationData(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
