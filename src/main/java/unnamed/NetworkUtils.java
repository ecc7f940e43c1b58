/*
 * Gathers device network state into JSON from several sources. These are ConnectivityManager link
 * properties and capabilities per network, WifiManager connection details, DHCP data, scan results
 * and saved networks, TrafficStats counters, and java.net interface addresses. Most fields are
 * gated by flags in the caller's curJson, so the caller decides what is collected. Every collector
 * except getTrafficStats and proxyToJson catches Throwable and returns whatever it had built
 * before the failure. getNetworksInfo and getConfiguredNetworksJson share proxyToJson to render
 * proxies. getWifiInfo hands its "confNets" sub-object to getConfiguredNetworksJson.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkUtils {

    /**
     * Indexed by ScanResult.channelWidth, whose platform constants run from 0 (20 MHz) to 4 (80+80
     * MHz). Scan results use it only after a bounds check.
     */
    private static final String[] WIFI_CHANNEL_WIDTHS = {"20MHz", "40MHz", "80MHz", "160MHz", "80+80MHz"};

    /**
     * Builds one JSON object per network known to ConnectivityManager. Each object holds interface
     * name, addresses, DHCP server, proxy, DNS servers, private DNS, search domains, selected
     * transports and capabilities, and whether it matches the active network. Networks that yield
     * no fields are left out. An exception stops the loop: networks already added are returned,
     * and the one being built is dropped.
     */
    @SuppressLint("MissingPermission")
    public static JSONArray getNetworksInfo(Context context, JSONObject curJson) {
        JSONArray networks = new JSONArray();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return networks;
            }
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            Network[] nets = cm.getAllNetworks();
            if (nets.length > 0) {
                for (Network network : nets) {
                    JSONObject obj = new JSONObject();
                    LinkProperties linkProp = cm.getLinkProperties(network);
                    if (linkProp != null) {
                        obj.put("iface", linkProp.getInterfaceName());
                        List<LinkAddress> linkAddrs = linkProp.getLinkAddresses();
                        if(!ValueUtils.isEmpty(linkAddrs)) {
                            JSONArray addrs = new JSONArray();
                            String hostName;
                            String hostAddr;
                            for (LinkAddress linkAddr : linkAddrs) {
                                if (linkAddr != null) {
                                    InetAddress inetAddr = linkAddr.getAddress();
                                    if (inetAddr != null) {
                                        JSONObject addr = new JSONObject();
                                        hostAddr = inetAddr.getHostAddress();
                                        // getCanonicalHostName can do a reverse lookup and falls
                                        // back to the literal address. So "hostname" is written
                                        // only when a name actually resolved, which avoids
                                        // duplicating "addr".
                                        hostName = inetAddr.getCanonicalHostName();
                                        if (!TextUtils.equals(hostName, hostAddr)) {
                                            addr.put("hostname", hostName);
                                        }
                                        addr.put("addr", hostAddr);
                                        // All boolean flags read with optBoolean default to false
                                        // when absent from curJson.
                                        if (curJson.optBoolean("prefixLen")) {
                                            addr.put("prefixLen", linkAddr.getPrefixLength());
                                        }
                                        addrs.put(addr);
                                    }
                                }
                            }
                            obj.put("addrs", addrs);
                            // The DHCP server is read only on Android R and later, and only when
                            // the flag is set. It sits inside the address block, so a link with no
                            // addresses never reports a DHCP server.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && curJson.optBoolean("dhcpServer")) {
                                Inet4Address dhcpServer = linkProp.getDhcpServerAddress();
                                if (dhcpServer != null) {
                                    hostAddr = dhcpServer.getHostAddress();
                                    hostName = dhcpServer.getCanonicalHostName();
                                    JSONObject addr = new JSONObject();
                                    if (!TextUtils.equals(hostName, hostAddr)) {
                                        addr.put("hostname", hostName);
                                    }
                                    addr.put("addr", hostAddr);
                                    obj.put("dhcp", addr);
                                }
                            }
                        }
                        ProxyInfo proxyInfo = linkProp.getHttpProxy();
                        if (proxyInfo != null) {
                            obj.put("proxy", proxyToJson(proxyInfo));
                        } else {
                            // Search for proxy by reflection
                            JSONObject proxyCur = curJson.optJSONObject("proxy");
                            if (proxyCur != null && proxyCur.optBoolean("useRef")) {
                                try {
                                    Method getProxyForNetwork = ConnectivityManager.class.getMethod("getProxyForNetwork", Network.class);
                                    Object proxyObj = getProxyForNetwork.invoke(cm, network);
                                    if (proxyObj instanceof ProxyInfo) {
                                        proxyInfo = (ProxyInfo) proxyObj;
                                        obj.put("proxy", proxyToJson(proxyInfo));
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                        List<InetAddress> dnsServers = linkProp.getDnsServers();
                        if (!ValueUtils.isEmpty(dnsServers)) {
                            for (int i = 0; i < dnsServers.size(); i++) {
                                InetAddress dnsAddr = dnsServers.get(i);
                                if (dnsAddr != null) {
                                    JSONObject dns = new JSONObject();
                                    String hostAddr = dnsAddr.getHostAddress();
                                    String hostName = dnsAddr.getCanonicalHostName();
                                    if (!TextUtils.equals(hostName, hostAddr)) {
                                        dns.put("hostname", hostName);
                                    }
                                    dns.put("addr", hostAddr);
                                    // Keys are numbered by list position, so a null server still
                                    // uses its number. For example, servers [a, null, c] produce
                                    // "dns1" and "dns3".
                                    obj.put(String.format(Locale.ENGLISH, "dns%d", i + 1), dns);
                                }
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (linkProp.isPrivateDnsActive()) {
                                obj.put("privateDnsActive", true);
                            }
                            String privDns = linkProp.getPrivateDnsServerName();
                            if (!TextUtils.isEmpty(privDns)) {
                                obj.put("privateDnsName", privDns);
                            }
                        }
                        String linkDomains = linkProp.getDomains();
                        if (!TextUtils.isEmpty(linkDomains)) {
                            obj.put("domains", linkDomains);
                        }
                    }
                    NetworkCapabilities netCaps = cm.getNetworkCapabilities(network);
                    Boolean activeNet = null;
                    if (netCaps != null) {
                        // "trans" lists transport ids to test. Only those the network has are
                        // echoed back, and non-integer entries become -1 and are skipped. For
                        // example, a request of [0, 1] on a Wi-Fi-only network gives [1].
                        JSONArray trans = curJson.optJSONArray("trans");
                        if (trans != null) {
                            JSONArray transports = new JSONArray();
                            for (int i = 0; i < trans.length(); i++) {
                                int transport = trans.optInt(i, -1);
                                if (transport != -1 && netCaps.hasTransport(transport)) {
                                    transports.put(transport);
                                }
                            }
                            obj.put("trans", transports);
                        }
                        JSONArray caps = curJson.optJSONArray("caps");
                        if (caps != null) {
                            JSONArray netCapabilities = new JSONArray();
                            Boolean meteredNetwork = null;
                            for (int i = 0; i < caps.length(); i++) {
                                int capability = caps.optInt(i, -1);
                                // "metered" is reported only when NET_CAPABILITY_NOT_METERED is
                                // among the requested ids. It is the negation of that capability,
                                // so a network lacking it reports metered true.
                                if (NetworkCapabilities.NET_CAPABILITY_NOT_METERED == capability) {
                                    meteredNetwork = !netCaps.hasCapability(capability);
                                }
                                if (capability != -1 && netCaps.hasCapability(capability)) {
                                    netCapabilities.put(capability);
                                }
                            }
                            obj.put("caps", netCapabilities);
                            if (meteredNetwork != null) {
                                obj.put("metered", meteredNetwork.booleanValue());
                            }
                        }
                    }
                    // The active network is matched by pairing the legacy type of
                    // getActiveNetworkInfo with this network's transport, not by identity. A VPN
                    // network counts as active only when the active type is TYPE_VPN. Two networks
                    // with the same matching transport would both be marked active.
                    if (netCaps != null && activeInfo != null) {
                        int type = activeInfo.getType();
                        if (netCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            activeNet = type == ConnectivityManager.TYPE_VPN;
                        } else {
                            activeNet = type == ConnectivityManager.TYPE_MOBILE && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || type == ConnectivityManager.TYPE_WIFI && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || type == ConnectivityManager.TYPE_ETHERNET && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    || type == ConnectivityManager.TYPE_BLUETOOTH && netCaps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                        }
                    }
                    if (activeNet != null && activeNet.booleanValue()) {
                        obj.put("active", true);
                    }
                    // Skips networks for which nothing was recorded, such as one with no link
                    // properties and no capabilities.
                    if (obj.length() > 0) {
                        networks.put(obj);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return networks;
    }

    /**
     * Describes the current Wi-Fi connection, plus optional DHCP data, nearby scan results and
     * saved networks. Each field is written only if valid or enabled. An exception stops
     * collection, and only the fields gathered up to that point are returned.
     */
    @SuppressLint("MissingPermission")
    public static JSONObject getWifiInfo(Context context, JSONObject curJson) {
        JSONObject obj = new JSONObject();
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return obj;
            }

            WifiInfo wmInfo = wm.getConnectionInfo();
            String ssid = wmInfo.getSSID();
            // The platform reports "<unknown ssid>" when the SSID is unavailable. A readable SSID
            // comes wrapped in double quotes, which are removed, so "\"Home\"" is stored as Home.
            if (!"<unknown ssid>".equals(ssid) && !TextUtils.isEmpty(ssid)) {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                obj.put("ssid", ssid);
            }
            int ipAddr = wmInfo.getIpAddress();
            // A zero address means no IPv4 address is assigned, so the key is omitted.
            if (ipAddr != 0) {
                obj.put("ipAddr", ValueUtils.intToIp(ipAddr));
            }
            if (curJson.optBoolean("frequency")) {
                int freq = wmInfo.getFrequency();
                if (freq > 0) {
                    obj.put("freq", String.valueOf(freq) + "MHz");
                }
            }
            if (curJson.optBoolean("linkSpeed")) {
                int linkSpeed = wmInfo.getLinkSpeed();
                if (linkSpeed > 0) {
                    obj.put("linkSpeed", String.valueOf(linkSpeed) + "Mbps");
                }
            }
            if (curJson.optBoolean("signalLevel")) {
                int rssi = wmInfo.getRssi();
                // Readings at or below -127 are skipped. calculateSignalLevel with 100 levels maps
                // the RSSI onto a 0 to 99 scale.
                if (rssi > -127) {
                    obj.put("signalLevel", WifiManager.calculateSignalLevel(rssi, 100));
                }
            }
            // Unlike the other flags, dhcpInfo defaults to true, so DHCP data is collected unless
            // curJson sets it false.
            if (curJson.optBoolean("dhcpInfo", true)) {
                DhcpInfo dhcpInfo = wm.getDhcpInfo();
                JSONObject dhcp = new JSONObject();
                dhcp.put("ipAddr", ValueUtils.intToIp(dhcpInfo.ipAddress));
                dhcp.put("gw", ValueUtils.intToIp(dhcpInfo.gateway));
                dhcp.put("nm", ValueUtils.intToIp(dhcpInfo.netmask));
                dhcp.put("dns1", ValueUtils.intToIp(dhcpInfo.dns1));
                dhcp.put("dns2", ValueUtils.intToIp(dhcpInfo.dns2));
                dhcp.put("dhcpAddr", ValueUtils.intToIp(dhcpInfo.serverAddress));
                dhcp.put("leaseDur", dhcpInfo.leaseDuration);
                obj.put("dhcp", dhcp);
            }
            if (curJson.optBoolean("scanResults")) {
                // Up to API 28, coarse or fine location is accepted; from API 29, fine location
                // is required. ACCESS_WIFI_STATE is always needed. Without these, "scanResults" is
                // omitted rather than written empty.
                if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && (PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) && PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Collect nearby networks info
                    List<ScanResult> scanRes = wm.getScanResults();
                    // Each nearby network always gets "ssid" and "caps". Frequency, channel width
                    // and signal level follow the same curJson flags used for the connected
                    // network.
                    JSONArray nearbyNetworks = new JSONArray();
                    for (ScanResult sr : scanRes) {
                        JSONObject nearbyNetwork = new JSONObject();
                        nearbyNetwork.put("ssid", sr.SSID);
                        if (curJson.optBoolean("frequency")) {
                            nearbyNetwork.put("freq", sr.frequency);
                        }
                        nearbyNetwork.put("caps", sr.capabilities);
                        if (curJson.optBoolean("channelWidth") && sr.channelWidth >= 0 && sr.channelWidth < WIFI_CHANNEL_WIDTHS.length) {
                            nearbyNetwork.put("channelWidth", WIFI_CHANNEL_WIDTHS[sr.channelWidth]);
                        }
                        CharSequence venueName = sr.venueName;
                        if (!TextUtils.isEmpty(venueName)) {
                            nearbyNetwork.put("venueName", venueName);
                        }

                        if (curJson.optBoolean("signalLevel")) {
                            nearbyNetwork.put("signalLevel", WifiManager.calculateSignalLevel(sr.level, 100));
                        }
                        nearbyNetworks.put(nearbyNetwork);
                    }
                    obj.put("scanResults", nearbyNetworks);
                }
            }
            // The presence of a "confNets" object enables saved-network collection, and that
            // object becomes the option set for getConfiguredNetworksJson. An empty result leaves
            // the key out.
            JSONObject cnaCur = curJson.optJSONObject("confNets");
            if (cnaCur != null) {
                List<WifiConfiguration> wifiConfigs = wm.getConfiguredNetworks();
                if (!ValueUtils.isEmpty(wifiConfigs)) {
                    JSONArray configuredNetworks = NetworkUtils.getConfiguredNetworksJson(wifiConfigs, cnaCur);
                    if (configuredNetworks.length() > 0) {
                        obj.put("confNets", configuredNetworks);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return obj;
    }

    /**
     * Renders each saved Wi-Fi configuration with SSID, hidden flag, enterprise flag, proxy and
     * key-management names. When useRef is on, it adds optional fields read reflectively. A
     * failure outside the reflective blocks, such as a null SSID, ends the loop and returns the
     * networks already added.
     */
    @SuppressLint("MissingPermission")
    public static JSONArray getConfiguredNetworksJson(List<WifiConfiguration> wifiConfigs, JSONObject curJson) {
        JSONArray configuredNetworks = new JSONArray();
        try {
            for (WifiConfiguration wfc : wifiConfigs) {
                JSONObject cna = new JSONObject();
                String ssid = wfc.SSID;
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                cna.put("ssid", ssid);
                if (wfc.hiddenSSID) {
                    cna.put("hidden", true);
                }
                // A configuration is reported as enterprise only when it has an enterprise config
                // whose EAP method is not NONE.
                cna.put("enterprise", wfc.enterpriseConfig != null && wfc.enterpriseConfig.getEapMethod() != WifiEnterpriseConfig.Eap.NONE);
                ProxyInfo proxyInfo = wfc.getHttpProxy();
                if (proxyInfo != null) {
                    cna.put("proxy", proxyToJson(proxyInfo));
                }
                JSONArray security = new JSONArray();
                // Bits of allowedKeyManagement share their indexes with KeyMgmt.strings, so each
                // set bit maps to its readable scheme name.
                for (int i = 0; i < WifiConfiguration.KeyMgmt.strings.length; i++) {
                    if (wfc.allowedKeyManagement.get(i))
                        security.put(WifiConfiguration.KeyMgmt.strings[i]);
                }
                cna.put("security", security);
                // Here useRef defaults to true, whereas the proxy useRef flag in getNetworksInfo
                // defaults to false.
                if (curJson.optBoolean("useRef", true)) {
                    // Call obsolete/hidden only API
                    try {
                        // Each reflective field sits in its own try block, so a field missing on
                        // this platform drops only its key and the rest are still read.
                        Field creatorNameField = WifiConfiguration.class.getField("creatorName");
                        Object cn = creatorNameField.get(wfc);
                        if (cn instanceof String) {
                            // Creator names that are empty, equal to the system uid label, or the
                            // literal string "null" are not recorded. The modifier check below
                            // applies the same filter.
                            if (!TextUtils.isEmpty((String) cn) &&
                                    !"android.uid.system:1000".equals(cn) && !"null".equals(cn)) {
                                cna.put("creator", cn);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        Field lastUpdateNameField = WifiConfiguration.class.getField("lastUpdateName");
                        Object cl = lastUpdateNameField.get(wfc);
                        if (cl instanceof String) {
                            if (!TextUtils.isEmpty((String) cl) &&
                                    !"android.uid.system:1000".equals(cl) && !"null".equals(cl)) {
                                cna.put("modifier", cl);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        Field trustedField = WifiConfiguration.class.getField("trusted");
                        cna.put("trusted", trustedField.getBoolean(wfc));
                    } catch (Throwable ignored) {
                    }
                    try {
                        Field validatedInternetAccessField = WifiConfiguration.class.getField("validatedInternetAccess");
                        cna.put("validated", validatedInternetAccessField.getBoolean(wfc));
                    } catch (Throwable ignored) {
                    }
                    try {
                        Field dhcpServerField = WifiConfiguration.class.getField("dhcpServer");
                        Object dhs = dhcpServerField.get(wfc);
                        if (dhs instanceof String && !TextUtils.isEmpty((String) dhs)) {
                            cna.put("dhcpServer", dhs);
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        Field numAssocField = WifiConfiguration.class.getField("numAssociation");
                        cna.put("assocs", numAssocField.getInt(wfc));
                    } catch (Throwable ignored) {
                    }
                    try {
                        Field meteredHintField = WifiConfiguration.class.getField("meteredHint");
                        cna.put("metered", meteredHintField.getBoolean(wfc));
                    } catch (Throwable ignored) {
                    }
                }
                configuredNetworks.put(cna);
            }
        } catch (Throwable ignored) {
        }
        return configuredNetworks;
    }

    /**
     * Reads cumulative byte counters from TrafficStats for mobile and for all interfaces. The
     * values are stored as returned, including the platform's unsupported marker when a counter is
     * unavailable.
     */
    public static JSONObject getTrafficStats() {
        JSONObject trafficJson = new JSONObject();
        long mobileTx = TrafficStats.getMobileTxBytes();
        long mobileRx = TrafficStats.getMobileRxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();
        long totalRx = TrafficStats.getTotalRxBytes();
        try {
            trafficJson.put("mobileTx", mobileTx);
            trafficJson.put("mobileRx", mobileRx);
            trafficJson.put("totalTx", totalTx);
            trafficJson.put("totalRx", totalRx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trafficJson;
    }

    /**
     * Always writes host and port. Exclusion entries that are empty are dropped, and
     * "exclusionList" is omitted when none remain. A JSONException propagates to the caller, whose
     * own catch handles it.
     */
    public static JSONObject proxyToJson(ProxyInfo proxyInfo) throws JSONException {
        JSONObject proxy = new JSONObject();
        proxy.put("host", proxyInfo.getHost());
        proxy.put("port", proxyInfo.getPort());
        String[] exclusionList = proxyInfo.getExclusionList();
        if (exclusionList != null && exclusionList.length > 0) {
            JSONArray exclList = new JSONArray();
            for (String host : exclusionList) {
                if (!TextUtils.isEmpty(host)) {
                    exclList.put(host);
                }
            }
            if (exclList.length() > 0) {
                proxy.put("exclusionList", exclList);
            }
        }
        return proxy;
    }

    /**
     * Maps each interface's display name to its non-loopback addresses, with optional prefix
     * lengths. Interfaces left with no such address are omitted. Display names are used as keys,
     * so a repeated name overwrites the earlier entry.
     */
    public static JSONObject getInterfaceAddresses(JSONObject curJson) {
        JSONObject interfaces = new JSONObject();
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            if (nets.hasMoreElements()) {
                while (nets.hasMoreElements()) {
                    NetworkInterface netIface = nets.nextElement();
                    List<InterfaceAddress> inetAddrs = netIface.getInterfaceAddresses();
                    if(!ValueUtils.isEmpty(inetAddrs)) {
                        String name;
                        JSONObject iface = new JSONObject();
                        name = netIface.getDisplayName();
                        if (TextUtils.isEmpty(name)) {
                            // The fallback key is the number of interfaces stored so far. For
                            // example, an unnamed interface found after two stored ones is keyed
                            // "2".
                            name = String.valueOf(interfaces.length());
                        }
                        JSONArray addrs = new JSONArray();
                        String hostAddr;
                        int scopeIndex;
                        for (InterfaceAddress inetAddr : inetAddrs) {
                            InetAddress inet = inetAddr.getAddress();
                            if (inet != null && !inet.isLoopbackAddress()) {
                                JSONObject addr = new JSONObject();
                                hostAddr = inet.getHostAddress();
                                String hostName = inet.getCanonicalHostName();
                                if (!TextUtils.equals(hostName, hostAddr)) {
                                    addr.put("hostname", hostName);
                                }
                                if (inet instanceof Inet6Address) {
                                    // IPv6 literals can carry a scope suffix, which is cut at "%".
                                    // For example, "fe80::1%wlan0" becomes "fe80::1". An index of
                                    // 0 or -1 leaves the string as is.
                                    scopeIndex = (hostAddr != null) ? hostAddr.indexOf("%") : 0;
                                    if (scopeIndex > 0) hostAddr = hostAddr.substring(0, scopeIndex);
                                }
                                addr.put("addr", hostAddr);
                                if (curJson.optBoolean("prefixLen")) {
                                    addr.put("prefixLen", inetAddr.getNetworkPrefixLength());
                                }
                                addrs.put(addr);
                            }
                        }
                        if (addrs.length() > 0) {
                            iface.put("addrs", addrs);
                            interfaces.put(name, iface);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return interfaces;
    }
}
