/* Part of the backend stand-in (see Server): flow packages, orders, exchanges, the order-bean store and the flow bar. */
package backend;

class FlowCommands {

	FlowCommands(Server server) {
	}
}
