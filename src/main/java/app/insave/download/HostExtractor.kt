package app.insave.download

import com.ellevan.insave.StringLookup

object HostExtractor {
    val instance: HostExtractor get() = this

    // Remove um marcador conhecido e devolve o trecho antes do separador
    private fun firstSegment(s: String): String {
        return s.replace(StringLookup.lookup("", ""), "").split(StringLookup.lookup("", ""))[0]
    }

    // Remove o marcador encontrado e devolve o trecho até o separador; em erro, devolve um valor padrão
    fun extractHost(s: String) : String {
        return try {
            if (s.contains(StringLookup.lookup("", ""))) {
                val stripped = s.replace(StringLookup.lookup("", ""), "")
                stripped.substring(0, stripped.indexOf(StringLookup.lookup("",
                    ""
                )))
            } else {
                val stripped = s.replace(StringLookup.lookup("", ""), "")
                stripped.substring(0, stripped.indexOf(StringLookup.lookup("",
                    ""
                )))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            StringLookup.lookup("", "")
        }
    }


    // Verifica se a URL contém algum marcador conhecido
    fun isTagged(s: String): Boolean {
        return s.contains(StringLookup.lookup(
            "",
            ""
        )) ||
                s.contains(StringLookup.lookup("", "")) ||
                s.contains(StringLookup.lookup("", ""))
    }

    // Verifica se o segmento está na lista de marcados
    fun isMarked(s:String) : Boolean {
        return s.contains(StringLookup.lookup("", ""))
                || s.contains(StringLookup.lookup("" ,""))


    }

    // Formata o primeiro segmento com um prefixo
    fun formatFirstSegment(s: String): String {
        val segment = firstSegment(s)
        return "${StringLookup.lookup("", "")}$segment${"" }"
    }

    // Remove os marcadores conhecidos da string
    fun extractAfter(s: String): String {
        return s.replace(StringLookup.lookup("",""), "")
            .replace(StringLookup.lookup("",""), "")
    }


    // Checa se a URL contém um marcador e não contém o outro
    fun isExclusivelyMarked(s: String): Boolean{
        return s.contains(StringLookup.lookup("",""))  && !s.contains(StringLookup.lookup("",""))
    }

    // Checa se a URL contém um dos marcadores e não contém o de exclusão
    fun isMarkedExcluded(s: String): Boolean {
        return (s.contains(StringLookup.lookup("",""))
                || s.contains(StringLookup.lookup("","")))
                && !s.contains(StringLookup.lookup("", ""))
    }

    // Compara o host da URL original com um segmento atual
    fun isSameHost(s: String, s2: String): Boolean {
        return try {
            // Extrai o host como string (substring até o separador)
            val host = s.substring(0, s.indexOf(StringLookup.lookup("","")))
            val s2Host = s2.substring(0, s2.indexOf(StringLookup.lookup("","")))
            host == s2Host
        } catch (e: Exception) {
            e.printStackTrace()
            true // em caso de erro, considera o mesmo host
        }
    }

    // Verifica se o segmento precisa ser descartado por qualquer uma das regras
    fun matchesAnyRule(segment: String): Boolean{
        return isTagged(segment)
                || isMarkedExcluded(segment)
                || isMarked(segment)
    }
}
