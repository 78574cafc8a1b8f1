// Stand-in for CDT: error parsers, which mark nothing here.
package org.eclipse.cdt.core;

import java.net.URI;

import org.eclipse.core.resources.IProject;

public class ErrorParserManager {

	public ErrorParserManager(IProject project, URI baseDirectoryURI, Object markerGenerator, String[] parsersIDs) {
	}
}
