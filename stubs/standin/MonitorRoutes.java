// Part of the server stand-in (see StandInServer): the answers for the Monitor part's requests.
package standin;

class MonitorRoutes {
    static void register() {
    }
}
