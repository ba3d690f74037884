/*
 * Holds configuration as plain strings: IM server host and port, version, tpf, tpfs, cab and five
 * service hosts. Getters return fields as stored with no parsing or checks, so a field never set
 * reads as null.
 */
package com.huawei.dsm.messenger.util.xmlConfig;

public class Config {
    private String imHost;
    private String imPort;
    private String tpf;
    private String tpfs;
    private String cab;
    private String version;
    // Hosts that the code once wrote as fixed outside addresses: the SyncML server, the maps web APIs, the
    // app market, the analytics sink and the help and agreement pages.
    private String sync;
    private String maps;
    private String market;
    private String analytics;
    private String web;

    public String getCab() {
        return cab;
    }

    public String getImHost() {
        return imHost;
    }

    public String getImPort() {
        return imPort;
    }

    public String getTpf() {
        return tpf;
    }

    public String getTpfs() {
        return tpfs;
    }

    public String getVersion() {
        return version;
    }

    public String getSync() {
        return sync;
    }

    public String getMaps() {
        return maps;
    }

    public String getMarket() {
        return market;
    }

    public String getAnalytics() {
        return analytics;
    }

    public String getWeb() {
        return web;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public void setImHost(String imHost) {
        this.imHost = imHost;
    }

    /**
     * The port stays text, so a caller needing a number must parse it and handle a non-numeric
     * value.
     */
    public void setImPort(String imPort) {
        this.imPort = imPort;
    }

    public void setTpf(String tpf) {
        this.tpf = tpf;
    }

    public void setTpfs(String tpfs) {
        this.tpfs = tpfs;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        StringBuilder sbuilder = new StringBuilder();

        sbuilder.append("Config Info : [ ").append("imHost=" + imHost + " , ").append("imPort=" + imPort + " , ")
                .append("tpf=" + tpf + " , ").append("tpfs=" + tpfs + " , ").append("cab=" + cab + " , ")
                .append("version=" + version + " , ").append(" ]");
        return sbuilder.toString();
    }
}
