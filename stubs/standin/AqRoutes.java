// Part of the server stand-in (see StandInServer): the answers for the Aq part's requests.
package standin;

class AqRoutes {
    static void register() {
    }
}
