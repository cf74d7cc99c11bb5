/*
 * Declares the Retrofit HTTP contract for the gestor client, with one suspend method per endpoint
 * under api/gestor. The relative paths resolve against the base URL of whatever Retrofit instance
 * builds this interface, and that instance's converter turns the request and response data classes
 * into JSON. Calls must run inside a coroutine. Under Retrofit's suspend support, a non-2xx
 * response throws an HttpException instead of returning a value.
 */
package com.belratec.rjgestor.data

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GestorApi {

    @POST("api/gestor/login")
    suspend fun login(@Body body: LoginRequest): LoginResponse

    @GET("api/gestor/home")
    suspend fun home(): HomeResponse

    /**
     * Calling with no argument still sends filtro=pendentes in the query string, because Kotlin
     * fills in the default before Retrofit builds the URL.
     */
    @GET("api/gestor/solicitacoes")
    suspend fun solicitacoes(@Query("filtro") filtro: String = "pendentes"): List<SolicitacaoDto>

    @GET("api/gestor/solicitacoes/{id}")
    suspend fun solicitacao(@Path("id") id: Int): SolicitacaoDto

    @POST("api/gestor/solicitacoes/{id}/aprovar")
    suspend fun aprovar(@Path("id") id: Int, @Body body: AprovarRequest): SolicitacaoDto

    @POST("api/gestor/solicitacoes/{id}/recusar")
    suspend fun recusar(@Path("id") id: Int, @Body body: RecusarRequest): SolicitacaoDto

    /**
     * The default body is a fresh PagarSolicitacaoRequest, so callers can pay with no extra data
     * and Retrofit still serialises a body for the POST.
     */
    @POST("api/gestor/solicitacoes/{id}/pagar")
    suspend fun pagar(
        @Path("id") id: Int,
        @Body body: PagarSolicitacaoRequest = PagarSolicitacaoRequest()
    ): SolicitacaoDto

    @POST("api/gestor/solicitacoes/{id}/pedir-novo-pix")
    suspend fun pedirNovoPix(@Path("id") id: Int): SolicitacaoDto

    @GET("api/gestor/ipva")
    suspend fun ipva(): List<IpvaDto>

    /**
     * Returns IdNomeResponse, the same reply type used by the create and update calls for trucks,
     * drivers and trips.
     */
    @POST("api/gestor/caminhoes/{id}/ipva/pago")
    suspend fun confirmarIpvaPago(@Path("id") id: Int, @Body body: IpvaPagoRequest): IdNomeResponse

    @GET("api/gestor/notificacoes")
    suspend fun notificacoes(): List<NotificacaoDto>

    @POST("api/gestor/notificacoes/lidas")
    suspend fun marcarNotificacoesLidas(): Map<String, Boolean>

    /**
     * Unlike the single-item delete, this response map allows any value type, so its values must
     * be cast before use.
     */
    @DELETE("api/gestor/notificacoes")
    suspend fun excluirTodasNotificacoes(): Map<String, Any>

    @DELETE("api/gestor/notificacoes/{id}")
    suspend fun excluirNotificacao(@Path("id") id: Int): Map<String, Boolean>

    /**
     * With the default, disponiveis=false is sent explicitly rather than omitted, and the same
     * holds for motoristas.
     */
    @GET("api/gestor/caminhoes")
    suspend fun caminhoes(@Query("disponiveis") disponiveis: Boolean = false): List<CaminhaoDto>

    @POST("api/gestor/caminhoes")
    suspend fun criarCaminhao(@Body body: CaminhaoRequest): IdNomeResponse

    @PUT("api/gestor/caminhoes/{id}/ipva")
    suspend fun atualizarIpva(@Path("id") id: Int, @Body body: IpvaRequest): IdNomeResponse

    @GET("api/gestor/motoristas")
    suspend fun motoristas(@Query("disponiveis") disponiveis: Boolean = false): List<MotoristaDto>

    @POST("api/gestor/motoristas")
    suspend fun criarMotorista(@Body body: MotoristaRequest): IdNomeResponse

    @PUT("api/gestor/motoristas/{id}")
    suspend fun atualizarMotorista(@Path("id") id: Int, @Body body: MotoristaRequest): IdNomeResponse

    @GET("api/gestor/percentuais-motorista")
    suspend fun percentuaisMotorista(): List<PercentualMotoristaDto>

    @POST("api/gestor/percentuais-motorista")
    suspend fun criarPercentualMotorista(@Body body: PercentualMotoristaRequest): PercentualMotoristaDto

    @DELETE("api/gestor/percentuais-motorista/{id}")
    suspend fun excluirPercentualMotorista(@Path("id") id: Int): Map<String, Boolean>

    @GET("api/gestor/rotas")
    suspend fun rotasCatalogo(): List<RotaCatalogoDto>

    @GET("api/gestor/viagens")
    suspend fun viagens(): List<ViagemDto>

    @POST("api/gestor/viagens")
    suspend fun criarViagem(@Body body: ViagemRequest): IdNomeResponse

    @POST("api/gestor/viagens/{id}/iniciar")
    suspend fun iniciarViagem(@Path("id") id: Int): IdNomeResponse
}
