/* Stand-in for the Letv player SDK's worker controller interface
 * (com.letv.controller.interfacev1, not available here); only held as a field type. */
package com.letv.controller.interfacev1;

public interface IPlayerWorkerController {
}
