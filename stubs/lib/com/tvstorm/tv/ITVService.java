// Stand-in for the TVStorm platform's ITVService
package com.tvstorm.tv;

public interface ITVService {}
