package com.taldalia.tool.provider;

import androidx.core.content.FileProvider;

/**
 * SYTool FileProvider
 * 用于安全地共享文件 URI
 */
public class SYToolFileProvider extends FileProvider {
}
