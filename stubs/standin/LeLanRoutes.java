// Part of the server stand-in (see StandInServer): the answers for the LeLan part's requests.
package standin;

class LeLanRoutes {
    static void register() {
    }
}
