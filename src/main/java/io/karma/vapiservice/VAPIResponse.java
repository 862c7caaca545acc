/*
 * Plain data holder that Jackson maps to and from JSON with name, latest_version and repository
 * keys.
 */
package io.karma.vapiservice;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class VAPIResponse {
	@JsonProperty("name")
	public String name;
	@JsonProperty("latest_version")
	public String latestVersion;
	@JsonProperty("repository")
	public String repository;
}
