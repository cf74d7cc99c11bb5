"""Stand-in of the company's REST server, which can't be had here.

It answers the calls the app's GestorApi declares (paths under /api/gestor/) plus the one call the
drivers' app makes that this app waits for (POST /api/motorista/solicitacoes/{id}/pix), so the app
and its tests can run locally. Python 3.11 standard library only.

State lives in memory, seeded from seed.json beside this file when the program starts; every answer
is computed from that state. The company's subscription is a billing service, so the stand-in
always answers it unpaid (STATE.assinatura_vencida = True); no route, argument or environment
variable changes that, only code that imports this module.

    python3 stubs/server.py PORT      # listens on 127.0.0.1:PORT, prints one line when ready
"""

import json
import re
import secrets
import sys
import threading
import traceback
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

SEED_PATH = Path(__file__).with_name("seed.json")

PERFIS_QUE_OPERAM = {"administrador", "operacional"}
TIPO_PIX_MAQUININHA = "copia_e_cola"
UNIDADES_PESO = {"Kg": "kg", "Tonelada": "t"}
FILTROS = {
    "pendentes": {"Pendente"},
    "aprovadas": {"Aprovada", "Paga"},
    "recusadas": {"Recusada"},
    "todas": {"Pendente", "Aprovada", "Paga", "Recusada"},
}
EM_ANDAMENTO = "Em andamento"
PLANEJADA = "Planejada"
SEM_PERMISSAO = "Sem permissão. Use usuário Administrador ou Operacional."
VENCIMENTO_INVALIDO = "Data de vencimento do IPVA inválida (use aaaa-mm-dd)."

# "hoje+10d" is a date that many days from today; "agora-3h" / "agora+2d" a date-time from now.
DESLOCAMENTO = re.compile(r"^(hoje|agora)([+-]\d+)([hd])$")


class ApiError(Exception):
    def __init__(self, status, erro):
        super().__init__(erro)
        self.status = status
        self.erro = erro


def agora():
    return datetime.now().replace(microsecond=0)


def resolver_datas(valor):
    """Turns the seed's offsets ("hoje+10d", "agora-3h") into ISO text, walking lists and dicts."""
    if isinstance(valor, list):
        return [resolver_datas(v) for v in valor]
    if isinstance(valor, dict):
        return {k: resolver_datas(v) for k, v in valor.items()}
    if isinstance(valor, str):
        m = DESLOCAMENTO.match(valor)
        if m:
            base, n, unidade = m.group(1), int(m.group(2)), m.group(3)
            passo = timedelta(hours=n) if unidade == "h" else timedelta(days=n)
            if base == "hoje":
                return (date.today() + passo).isoformat()
            return (agora() + passo).isoformat()
    return valor


class State:
    def __init__(self, seed):
        seed = resolver_datas(seed)
        self.assinatura_vencida = True
        self.usuarios = seed["usuarios"]
        self.tokens = {}
        self.motoristas = seed["motoristas"]
        self.caminhoes = seed["caminhoes"]
        self.percentuais = seed["percentuaisMotorista"]
        self.rotas = seed["rotas"]
        self.viagens = seed["viagens"]
        self.solicitacoes = seed["solicitacoes"]
        self.notificacoes = seed["notificacoes"]
        for v in self.viagens:
            aplicar_comissao(v, self.percentuais)


def carregar_estado(path=SEED_PATH):
    return State(json.loads(Path(path).read_text(encoding="utf-8")))


# ── helpers ──────────────────────────────────────────────────────────────────

def proximo_id(lista):
    return max((item["id"] for item in lista), default=0) + 1


def achar(lista, id_, erro, status=404):
    for item in lista:
        if item["id"] == id_:
            return item
    raise ApiError(status, erro)


def texto(corpo, campo):
    valor = corpo.get(campo)
    return valor.strip() if isinstance(valor, str) else None


def numero(corpo, campo):
    valor = corpo.get(campo)
    if valor is None:
        return None
    if isinstance(valor, bool) or not isinstance(valor, (int, float)):
        raise ApiError(400, f"Campo {campo} deve ser um número.")
    return valor


def data_iso(valor, erro):
    """Checks a yyyy-MM-dd date (a time part, if any, is dropped); None stays None."""
    if valor is None or (isinstance(valor, str) and not valor.strip()):
        return None
    try:
        return date.fromisoformat(str(valor).strip()[:10]).isoformat()
    except ValueError:
        raise ApiError(400, erro) from None


def pode_operar(usuario):
    return any(r.lower() in PERFIS_QUE_OPERAM for r in usuario["roles"])


def em_viagem(campo):
    return {v[campo] for v in STATE.viagens if v["status"] == EM_ANDAMENTO}


def nivel_ipva(dias):
    if dias < 0:
        return "vencido"
    if dias <= 2:
        return "urgente"
    if dias <= 15:
        return "atencao"
    if dias <= 30:
        return "aviso"
    return "ok"


def mensagem_ipva(dias):
    if dias < 0:
        return f"IPVA vencido há {-dias} dia{'s' if dias < -1 else ''}"
    if dias == 0:
        return "IPVA vence hoje"
    if dias == 1:
        return "IPVA vence amanhã"
    if dias <= 30:
        return f"IPVA vence em {dias} dias"
    return f"IPVA em dia (vence em {dias} dias)"


def itens_ipva():
    hoje = date.today()
    itens = []
    for c in STATE.caminhoes:
        if not c.get("ativo", True) or not c.get("vencimentoIpva"):
            continue
        dias = (date.fromisoformat(c["vencimentoIpva"]) - hoje).days
        itens.append({
            "caminhaoId": c["id"], "placa": c["placa"], "marca": c["marca"], "modelo": c["modelo"],
            "vencimentoIpva": c["vencimentoIpva"], "diasRestantes": dias,
            "nivel": nivel_ipva(dias), "mensagem": mensagem_ipva(dias),
        })
    return sorted(itens, key=lambda i: i["diasRestantes"])


def aplicar_comissao(viagem, percentuais):
    pid = viagem.get("percentualMotoristaId")
    if pid is None:
        viagem["percentualComissao"] = viagem["valorComissao"] = None
        return
    pct = achar(percentuais, pid, "Porcentagem não encontrada.", 400)["percentual"]
    frete = viagem.get("valorFrete")
    viagem["percentualComissao"] = pct
    viagem["valorComissao"] = round(frete * pct / 100, 2) if frete is not None else None


def nome_motorista(id_):
    return next((m["nome"] for m in STATE.motoristas if m["id"] == id_), None)


def placa_caminhao(id_):
    return next((c["placa"] for c in STATE.caminhoes if c["id"] == id_), None)


def novos_primeiro(lista, campo):
    return sorted(lista, key=lambda i: (i.get(campo) or "", i["id"]), reverse=True)


# ── answers (Dtos) ───────────────────────────────────────────────────────────

def resumo(usuario):
    """Fields shared by the login and home answers."""
    pode = pode_operar(usuario)
    return {
        "nome": usuario["nome"],
        "empresaId": usuario["empresaId"],
        "pendentes": sum(1 for s in STATE.solicitacoes if s["status"] == "Pendente"),
        "notificacoesNaoLidas": sum(1 for n in STATE.notificacoes if not n["lida"]),
        "ipvaAlertas": sum(1 for i in itens_ipva() if i["nivel"] != "ok"),
        "podeAprovar": pode,
        "podeCadastrar": pode,
        "podePagar": pode,
        "assinaturaVencida": STATE.assinatura_vencida,
    }


def solicitacao_dto(s):
    motorista = next((m for m in STATE.motoristas if m["id"] == s["motoristaId"]), {})
    # The request's own key (a card machine's code) wins; otherwise the driver's key is shown.
    propria = bool(s.get("pixDaSolicitacao"))
    return {
        "id": s["id"], "viagemId": s.get("viagemId"), "tipo": s["tipo"], "tipoNome": s["tipoNome"],
        "valorSolicitado": s["valorSolicitado"], "valorAprovado": s.get("valorAprovado"),
        "status": s["status"], "statusNome": s["status"], "dataHora": s["dataHora"],
        "descricao": s.get("descricao"), "observacao": s.get("observacao"),
        "motorista": motorista.get("nome"), "motoristaId": s["motoristaId"],
        "caminhao": placa_caminhao(s.get("caminhaoId")),
        "chavePix": s.get("chavePix") if propria else motorista.get("chavePix"),
        "tipoChavePix": s.get("tipoChavePix") if propria else motorista.get("tipoChavePix"),
        "pixDaSolicitacao": propria,
        "pixQrAtualizacaoSolicitada": bool(s.get("pixQrAtualizacaoSolicitada")),
        "litros": s.get("litros"), "origem": s.get("origem"), "destino": s.get("destino"),
        "latitude": s.get("latitude"), "longitude": s.get("longitude"),
    }


def caminhao_dto(c, ocupados):
    if not c.get("ativo", True):
        status = "Inativo"
    else:
        status = "Em viagem" if c["id"] in ocupados else "Disponível"
    return {
        "id": c["id"], "placa": c["placa"], "marca": c["marca"], "modelo": c["modelo"],
        "ano": c["ano"], "kmAtual": c["kmAtual"], "status": status, "ativo": c.get("ativo", True),
        "vencimentoIpva": c.get("vencimentoIpva"),
    }


def motorista_dto(m):
    campos = ("id", "nome", "cpf", "cnh", "validadeCnh", "telefone", "tipoChavePix", "chavePix", "ativo")
    return {k: m.get(k) for k in campos}


def viagem_dto(v):
    campos = ("id", "origem", "destino", "carga", "status", "motoristaId", "caminhaoId", "dataSaida",
              "kmInicial", "valorFrete", "peso", "unidadePeso", "percentualMotoristaId",
              "percentualComissao", "valorComissao")
    dto = {k: v.get(k) for k in campos}
    dto["statusNome"] = v["status"]
    dto["motorista"] = nome_motorista(v["motoristaId"])
    dto["caminhao"] = placa_caminhao(v["caminhaoId"])
    dto["unidadePesoNome"] = UNIDADES_PESO.get(v.get("unidadePeso"))
    return dto


# ── routes ───────────────────────────────────────────────────────────────────

def login(_usuario, corpo, _consulta):
    email = (texto(corpo, "email") or "").lower()
    senha = corpo.get("senha")
    usuario = next((u for u in STATE.usuarios if u["email"].lower() == email and u["senha"] == senha), None)
    if usuario is None:
        raise ApiError(401, "E-mail ou senha inválidos.")
    token = secrets.token_urlsafe(32)
    STATE.tokens[token] = usuario["id"]
    return {"token": token, "tokenType": "Bearer", "userId": usuario["id"],
            "roles": list(usuario["roles"]), **resumo(usuario)}


def home(usuario, _corpo, _consulta):
    return resumo(usuario)


def listar_solicitacoes(_usuario, _corpo, consulta):
    filtro = consulta.get("filtro", "pendentes")
    if filtro not in FILTROS:
        raise ApiError(400, "Filtro inválido. Use pendentes, aprovadas, recusadas ou todas.")
    escolhidas = [s for s in STATE.solicitacoes if s["status"] in FILTROS[filtro]]
    return [solicitacao_dto(s) for s in novos_primeiro(escolhidas, "dataHora")]


def achar_solicitacao(id_):
    return achar(STATE.solicitacoes, id_, "Solicitação não encontrada.")


def pendente(id_):
    s = achar_solicitacao(id_)
    if s["status"] != "Pendente":
        raise ApiError(400, f"A solicitação já foi decidida ({s['status']}).")
    return s


def ver_solicitacao(_usuario, _corpo, _consulta, id_):
    return solicitacao_dto(achar_solicitacao(id_))


def aprovar(_usuario, corpo, _consulta, id_):
    s = pendente(id_)
    valor = numero(corpo, "valorAprovado")
    if valor is None or valor <= 0:
        raise ApiError(400, "Informe um valor aprovado maior que zero.")
    s["valorAprovado"] = valor
    s["observacao"] = texto(corpo, "observacao") or None
    s["status"] = "Paga" if corpo.get("marcarPago", True) else "Aprovada"
    return solicitacao_dto(s)


def recusar(_usuario, corpo, _consulta, id_):
    s = pendente(id_)
    s["observacao"] = texto(corpo, "observacao") or None
    s["status"] = "Recusada"
    return solicitacao_dto(s)


def pagar(_usuario, _corpo, _consulta, id_):
    s = achar_solicitacao(id_)
    if s["status"] != "Aprovada":
        raise ApiError(400, "Só uma solicitação aprovada pode ser paga.")
    s["status"] = "Paga"
    return solicitacao_dto(s)


def pedir_novo_pix(_usuario, _corpo, _consulta, id_):
    s = achar_solicitacao(id_)
    s["pixQrAtualizacaoSolicitada"] = True
    return solicitacao_dto(s)


def motorista_envia_pix(_usuario, corpo, _consulta, id_):
    """The drivers' app call: the driver sends the card machine's new PIX code."""
    s = achar_solicitacao(id_)
    chave = texto(corpo, "chavePix")
    if not chave:
        raise ApiError(400, "Informe a chave PIX.")
    s.update(chavePix=chave, tipoChavePix=TIPO_PIX_MAQUININHA, pixDaSolicitacao=True,
             pixQrAtualizacaoSolicitada=False)
    STATE.notificacoes.append({
        "id": proximo_id(STATE.notificacoes), "titulo": "Novo QR da maquininha",
        "mensagem": f"Solicitação #{id_} — {nome_motorista(s['motoristaId'])} enviou um novo PIX.",
        "tipo": "pix_qr", "lida": False, "linkUrl": f"/Pagamentos/Pagar/{id_}",
        "dataHora": agora().isoformat(),
    })
    return {"ok": True}


def ipva(_usuario, _corpo, _consulta):
    return itens_ipva()


def achar_caminhao(id_):
    return achar(STATE.caminhoes, id_, "Caminhão não encontrado.")


def ipva_pago(_usuario, corpo, _consulta, id_):
    c = achar_caminhao(id_)
    nova = data_iso(corpo.get("novaDataVencimento"), VENCIMENTO_INVALIDO)
    if nova is None:
        raise ApiError(400, "Informe a nova data de vencimento do IPVA.")
    c["vencimentoIpva"] = nova
    return {"id": c["id"], "placa": c["placa"]}


def alterar_ipva(_usuario, corpo, _consulta, id_):
    c = achar_caminhao(id_)
    c["vencimentoIpva"] = data_iso(corpo.get("vencimentoIpva"), VENCIMENTO_INVALIDO)
    return {"id": c["id"], "placa": c["placa"]}


def notificacoes(_usuario, _corpo, _consulta):
    return [dict(n) for n in novos_primeiro(STATE.notificacoes, "dataHora")]


def marcar_lidas(_usuario, _corpo, _consulta):
    for n in STATE.notificacoes:
        n["lida"] = True
    return {"ok": True}


def excluir_notificacoes(_usuario, _corpo, _consulta):
    excluidas = len(STATE.notificacoes)
    STATE.notificacoes.clear()
    return {"ok": True, "excluidas": excluidas}


def excluir_notificacao(_usuario, _corpo, _consulta, id_):
    STATE.notificacoes.remove(achar(STATE.notificacoes, id_, "Notificação não encontrada."))
    return {"ok": True}


def so_disponiveis(consulta):
    return consulta.get("disponiveis", "false").lower() == "true"


def caminhoes(_usuario, _corpo, consulta):
    ocupados = em_viagem("caminhaoId")
    lista = STATE.caminhoes
    if so_disponiveis(consulta):
        lista = [c for c in lista if c.get("ativo", True) and c["id"] not in ocupados]
    return [caminhao_dto(c, ocupados) for c in lista]


def criar_caminhao(_usuario, corpo, _consulta):
    placa = (texto(corpo, "placa") or "").upper()
    marca, modelo = texto(corpo, "marca"), texto(corpo, "modelo")
    if not (placa and marca and modelo):
        raise ApiError(400, "Preencha placa, marca e modelo.")
    ano = corpo.get("ano")
    if not isinstance(ano, int) or isinstance(ano, bool) or ano <= 0:
        raise ApiError(400, "Informe o ano do caminhão.")
    km = numero(corpo, "kmAtual") or 0
    vencimento = data_iso(corpo.get("vencimentoIpva"), VENCIMENTO_INVALIDO)
    c = {"id": proximo_id(STATE.caminhoes), "placa": placa, "marca": marca, "modelo": modelo,
         "ano": ano, "kmAtual": km, "ativo": corpo.get("ativo", True) is not False,
         "vencimentoIpva": vencimento}
    STATE.caminhoes.append(c)
    return {"id": c["id"], "placa": c["placa"]}


def motoristas(_usuario, _corpo, consulta):
    lista = STATE.motoristas
    if so_disponiveis(consulta):
        ocupados = em_viagem("motoristaId")
        lista = [m for m in lista if m.get("ativo", True) and m["id"] not in ocupados]
    return [motorista_dto(m) for m in lista]


def dados_motorista(corpo, id_):
    nome, cpf, cnh = texto(corpo, "nome"), texto(corpo, "cpf"), texto(corpo, "cnh")
    if not (nome and cpf and cnh):
        raise ApiError(400, "Preencha nome, CPF e CNH.")
    validade = data_iso(corpo.get("validadeCnh"), "Validade da CNH inválida (use aaaa-mm-dd).")
    if validade is None:
        raise ApiError(400, "Informe a validade da CNH.")
    return {"id": id_, "nome": nome, "cpf": cpf, "cnh": cnh, "validadeCnh": validade,
            "telefone": texto(corpo, "telefone") or None,
            "tipoChavePix": texto(corpo, "tipoChavePix") or None,
            "chavePix": texto(corpo, "chavePix") or None, "ativo": corpo.get("ativo", True) is not False}


def resposta_motorista(m):
    return {k: m[k] for k in ("id", "nome", "chavePix", "tipoChavePix", "ativo")}


def criar_motorista(_usuario, corpo, _consulta):
    m = dados_motorista(corpo, proximo_id(STATE.motoristas))
    STATE.motoristas.append(m)
    return resposta_motorista(m)


def atualizar_motorista(_usuario, corpo, _consulta, id_):
    m = achar(STATE.motoristas, id_, "Motorista não encontrado.")
    m.update(dados_motorista(corpo, id_))
    return resposta_motorista(m)


def percentuais(_usuario, _corpo, _consulta):
    return [dict(p) for p in STATE.percentuais]


def criar_percentual(_usuario, corpo, _consulta):
    nome = texto(corpo, "nome")
    if not nome:
        raise ApiError(400, "Informe o nome da porcentagem.")
    pct = numero(corpo, "percentual")
    if pct is None or not 0 <= pct <= 100:
        raise ApiError(400, "Informe um percentual entre 0 e 100.")
    p = {"id": proximo_id(STATE.percentuais), "nome": nome, "percentual": float(pct),
         "ativo": corpo.get("ativo", True) is not False}
    STATE.percentuais.append(p)
    return dict(p)


def excluir_percentual(_usuario, _corpo, _consulta, id_):
    # Trips keep the percentage and commission they were saved with.
    STATE.percentuais.remove(achar(STATE.percentuais, id_, "Porcentagem não encontrada."))
    return {"ok": True}


def rotas(_usuario, _corpo, _consulta):
    return [dict(r) for r in STATE.rotas]


def viagens(_usuario, _corpo, _consulta):
    return [viagem_dto(v) for v in sorted(STATE.viagens, key=lambda v: v["id"], reverse=True)]


def criar_viagem(_usuario, corpo, _consulta):
    motorista = achar(STATE.motoristas, corpo.get("motoristaId"), "Motorista não encontrado.", 400)
    caminhao = achar(STATE.caminhoes, corpo.get("caminhaoId"), "Caminhão não encontrado.", 400)
    origem, destino = texto(corpo, "origem"), texto(corpo, "destino")
    if not (origem and destino):
        raise ApiError(400, "Informe origem e destino.")
    iniciar = corpo.get("iniciarAgora", True) is not False
    km = numero(corpo, "kmInicial")
    saida = texto(corpo, "dataSaida") or (agora().isoformat() if iniciar else None)
    v = {"id": proximo_id(STATE.viagens), "motoristaId": motorista["id"], "caminhaoId": caminhao["id"],
         "origem": origem, "destino": destino, "carga": texto(corpo, "carga") or None,
         "peso": numero(corpo, "peso"), "unidadePeso": corpo.get("unidadePeso") or "Kg",
         "valorFrete": numero(corpo, "valorFrete"),
         "kmInicial": km if km is not None else caminhao["kmAtual"], "rotaId": corpo.get("rotaId"),
         "percentualMotoristaId": corpo.get("percentualMotoristaId"),
         "status": EM_ANDAMENTO if iniciar else PLANEJADA, "dataSaida": saida}
    aplicar_comissao(v, STATE.percentuais)
    STATE.viagens.append(v)
    return {"id": v["id"], "nome": f"{origem} → {destino}"}


def iniciar_viagem(_usuario, _corpo, _consulta, id_):
    v = achar(STATE.viagens, id_, "Viagem não encontrada.")
    if v["status"] != PLANEJADA:
        raise ApiError(400, "Só uma viagem planejada pode ser iniciada.")
    v["status"] = EM_ANDAMENTO
    v["dataSaida"] = agora().isoformat()
    return {"id": v["id"], "nome": f"{v['origem']} → {v['destino']}"}


# (method, path pattern, handler, who may call: None = anyone, "login" = any logged-in user,
#  "operar" = a logged-in user whose roles may approve, pay and register)
G = "/api/gestor"
ROTAS = [
    ("POST", G + "/login", login, None),
    ("GET", G + "/home", home, "login"),
    ("GET", G + "/solicitacoes", listar_solicitacoes, "login"),
    ("GET", G + r"/solicitacoes/(\d+)", ver_solicitacao, "login"),
    ("POST", G + r"/solicitacoes/(\d+)/aprovar", aprovar, "operar"),
    ("POST", G + r"/solicitacoes/(\d+)/recusar", recusar, "operar"),
    ("POST", G + r"/solicitacoes/(\d+)/pagar", pagar, "operar"),
    ("POST", G + r"/solicitacoes/(\d+)/pedir-novo-pix", pedir_novo_pix, "login"),
    ("GET", G + "/ipva", ipva, "login"),
    ("POST", G + r"/caminhoes/(\d+)/ipva/pago", ipva_pago, "operar"),
    ("PUT", G + r"/caminhoes/(\d+)/ipva", alterar_ipva, "operar"),
    ("GET", G + "/notificacoes", notificacoes, "login"),
    ("POST", G + "/notificacoes/lidas", marcar_lidas, "login"),
    ("DELETE", G + "/notificacoes", excluir_notificacoes, "login"),
    ("DELETE", G + r"/notificacoes/(\d+)", excluir_notificacao, "login"),
    ("GET", G + "/caminhoes", caminhoes, "login"),
    ("POST", G + "/caminhoes", criar_caminhao, "operar"),
    ("GET", G + "/motoristas", motoristas, "login"),
    ("POST", G + "/motoristas", criar_motorista, "operar"),
    ("PUT", G + r"/motoristas/(\d+)", atualizar_motorista, "operar"),
    ("GET", G + "/percentuais-motorista", percentuais, "login"),
    ("POST", G + "/percentuais-motorista", criar_percentual, "operar"),
    ("DELETE", G + r"/percentuais-motorista/(\d+)", excluir_percentual, "operar"),
    ("GET", G + "/rotas", rotas, "login"),
    ("GET", G + "/viagens", viagens, "login"),
    ("POST", G + "/viagens", criar_viagem, "operar"),
    ("POST", G + r"/viagens/(\d+)/iniciar", iniciar_viagem, "operar"),
    # The drivers' app call (it carries the driver's session, not a manager's; none is checked here).
    ("POST", r"/api/motorista/solicitacoes/(\d+)/pix", motorista_envia_pix, None),
]


def despachar(metodo, caminho, consulta, bruto, autorizacao):
    caminho = caminho.rstrip("/") or "/"
    for rota_metodo, padrao, funcao, acesso in ROTAS:
        m = re.fullmatch(padrao, caminho)
        if m and rota_metodo == metodo:
            break
    else:
        raise ApiError(404, "Recurso não encontrado.")
    usuario = None
    if acesso is not None:
        token = (autorizacao or "").removeprefix("Bearer ").strip()
        usuario_id = STATE.tokens.get(token)
        usuario = next((u for u in STATE.usuarios if u["id"] == usuario_id), None)
        if usuario is None:
            raise ApiError(401, "Sessão inválida ou expirada. Faça login novamente.")
        if acesso == "operar" and not pode_operar(usuario):
            raise ApiError(403, SEM_PERMISSAO)
    try:
        corpo = json.loads(bruto.decode("utf-8")) if bruto.strip() else {}
    except (UnicodeDecodeError, json.JSONDecodeError):
        raise ApiError(400, "JSON inválido.") from None
    if not isinstance(corpo, dict):
        corpo = {}
    consulta = {k: v[-1] for k, v in consulta.items()}
    return funcao(usuario, corpo, consulta, *(int(g) for g in m.groups()))


# Loaded once, when the module is imported; a test's own code may change it (or load another).
STATE = carregar_estado()
LOCK = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    server_version = "StandIn/1.0"

    def atender(self):
        partes = urlsplit(self.path)
        bruto = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            with LOCK:
                status, resposta = 200, despachar(self.command, partes.path, parse_qs(partes.query),
                                                  bruto, self.headers.get("Authorization"))
        except ApiError as e:
            status, resposta = e.status, {"erro": e.erro}
        except Exception:
            traceback.print_exc()
            status, resposta = 500, {"erro": "Erro interno do servidor."}
        corpo = json.dumps(resposta, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(corpo)))
        self.end_headers()
        self.wfile.write(corpo)

    do_GET = do_POST = do_PUT = do_DELETE = atender

    def log_request(self, code="-", size="-"):
        sys.stderr.write(f"{self.command} {self.path} {code}\n")

    def log_message(self, format, *args):
        sys.stderr.write((format % args) + "\n")


def main(argv):
    if len(argv) != 2 or not argv[1].isdigit():
        sys.stderr.write("usage: python3 stubs/server.py PORT\n")
        return 2
    servidor = ThreadingHTTPServer(("127.0.0.1", int(argv[1])), Handler)
    print(f"Stand-in server ready on http://127.0.0.1:{servidor.server_address[1]}/", flush=True)
    try:
        servidor.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        servidor.server_close()
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv))
