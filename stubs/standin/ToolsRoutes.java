// Part of the server stand-in (see StandInServer): the answers for the Tools part's requests.
package standin;

class ToolsRoutes {
    static void register() {
    }
}
