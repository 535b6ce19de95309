// Part of the server stand-in (see StandInServer): the answers for the Device part's requests.
package standin;

class DeviceRoutes {
    static void register() {
    }
}
